package jp.selvedex.prosv.android.rbm.nativeio.quad;

/**
 * The device properties answered to a player's property request: who asks, the name, two colour
 * arrays and ten numeric values, in the order RbmLinkIo.sndDevicePropRes sends them.
 */
public class DevicePropData
{
	public int code = 0;
	public int id = 0;
	private String name = null;
	private short[] valuesA = null;
	private short[] valuesB = null;
	public int value1 = 0;
	public int value2 = 0;
	public int value3 = 0;
	public int value4 = 0;
	public int value5 = 0;
	public int value6 = 0;
	public int value7 = 0;
	public int value8 = 0;
	public int value9 = 0;
	public int value10 = 0;

	public DevicePropData(int code, int id, String name, short[] valuesA, short[] valuesB,
			int value1, int value2, int value3, int value4, int value5,
			int value6, int value7, int value8, int value9, int value10)
	{
		this.code = code;
		this.id = id;
		this.name = name;
		this.valuesA = valuesA;
		this.valuesB = valuesB;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.value4 = value4;
		this.value5 = value5;
		this.value6 = value6;
		this.value7 = value7;
		this.value8 = value8;
		this.value9 = value9;
		this.value10 = value10;
	}

	public String getName()
	{
		return name;
	}

	public short[] getValuesA()
	{
		return valuesA;
	}

	public short[] getValuesB()
	{
		return valuesB;
	}
}
