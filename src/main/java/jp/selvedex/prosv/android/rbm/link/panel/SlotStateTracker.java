/*
 * Drives on/off levels for 13 pad-light slots on each of two channels and reports changes to one
 * listener. applyStatus sets slots 0 and 1 from two status fields as off, steady on or blinking,
 * and lights at most one of slots 2 to 12 from the basic pattern. advance, called repeatedly from
 * a timer, toggles blinking slots by wall-clock time. Both end in publish, which sends only the
 * slots whose level changed since the last report, and every state-touching method is synchronized
 * so calls from the timer thread and the status thread do not interleave.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

public class SlotStateTracker
{
    private static final int MAX_CHANNEL = 2;
    private static final int SIZE = 13;

    public static interface OnChangeListener
    {
        public void onValuesChanged(int[][] values);
    }

    /**
     * One light: type is the last mode applied, starting at -1 so the first status always
     * configures it. Level 1 is on and 0 off, period is the blink cycle in ms (0 for none), and
     * remaining counts blinks left, where -1 never reaches 0 and so blinks without end.
     */
    private static class SlotState
    {
        public int type = -1;
        public int level = 0;
        public int period = 0;
        public int remaining = 0;

        private int onLevel = 1;
        private int offLevel = 0;

        public SlotState()
        {
        }

        /**
         * Phase comes from absolute time. With period 1000, time 1,250 gives 1250/500 = 2, even,
         * so off; time 1,700 gives 3, odd, so on. Each off-to-on change uses up one of a positive
         * remaining. Reaching 0, or a period of 0, returns before dividing and leaves the level as
         * it is.
         */
        public void update(long time)
        {
            if (0 == this.period || 0 == this.remaining)
            {
                return;
            }

            long currentState = time / (this.period / 2);
            if (0 == currentState % 2)
            {
                if (this.level != this.offLevel)
                {
                    this.level = this.offLevel;
                }
            }
            else
            {
                if (this.level != this.onLevel)
                {
                    this.level = this.onLevel;
                    if (0 < this.remaining)
                    {
                        --this.remaining;
                    }
                }
            }
        }
    }

    private SlotState[][] slots;
    private int[][] outputValues;
    private int[][] lastValues;
    private OnChangeListener listener;

    public SlotStateTracker()
    {
        this.reset();
    }

    /**
     * Every lastValues entry starts at -1, which no level equals, so the next publish reports all
     * 26 slots.
     */
    private synchronized void reset()
    {
        this.slots = new SlotState[MAX_CHANNEL][SIZE];
        this.lastValues = new int[MAX_CHANNEL][SIZE];
        this.outputValues = new int[MAX_CHANNEL][SIZE];

        for (int channel = 0; channel < MAX_CHANNEL; channel++)
        {
            for (int i = 0; i < SIZE; i++)
            {
                this.slots[channel][i] = new SlotState();
                this.lastValues[channel][i] = -1;
                this.outputValues[channel][i] = -1;
            }
        }
    }

    /**
     * outputValues is the same array on every call and is overwritten by the next publish, so a
     * listener must copy what it keeps. Changed slots carry their new level and unchanged ones -1.
     * The listener is called only when at least one slot changed, and it runs inside this object's
     * lock.
     */
    private synchronized void publish()
    {
        boolean changed = false;

        for (int channel = 0; channel < MAX_CHANNEL; channel++)
        {
            for (int i = 0; i < SIZE; i++)
            {
                if (this.lastValues[channel][i] != this.slots[channel][i].level)
                {
                    changed = true;
                    this.lastValues[channel][i] = this.slots[channel][i].level;
                    this.outputValues[channel][i] = this.lastValues[channel][i];
                }
                else
                {
                    this.outputValues[channel][i] = -1;
                }
            }
        }

        if (changed && null != this.listener)
        {
            this.listener.onValuesChanged(this.outputValues);
        }
    }

    public synchronized void advance()
    {
        long now = System.currentTimeMillis();

        for (int channel = 0; channel < MAX_CHANNEL; channel++)
        {
            for (int i = 0; i < SIZE; i++)
            {
                this.slots[channel][i].update(now);
            }
        }

        this.publish();
    }

    /**
     * Replacing the listener also resets every slot, so the new listener gets the full grid on the
     * next publish, and any blinking stops until applyStatus sets it again.
     */
    public synchronized void setListener(OnChangeListener listener)
    {
        this.listener = listener;
        this.reset();
    }

    /**
     * Slots 0 and 1 are reconfigured only when their type changes, so repeating the same status
     * does not restart a blink or reset its level. Type 2 blinks without end (1000 ms for slot 0,
     * 500 ms for slot 1), type 1 is steady on, and anything else is off.
     */
    public synchronized void applyStatus(ChannelState status)
    {
        for (int channel = 0; channel < MAX_CHANNEL; channel++)
        {
            int slotType = status.getBasicSeventh(channel);
            if (this.slots[channel][0].type != slotType)
            {
                this.slots[channel][0].type = slotType;

                if (2 == slotType)
                {
                    this.slots[channel][0].level = 1;
                    this.slots[channel][0].period = 1000;
                    this.slots[channel][0].remaining = -1;
                }
                else if (1 == slotType)
                {
                    this.slots[channel][0].level = 1;
                    this.slots[channel][0].period = 0;
                    this.slots[channel][0].remaining = 0;
                }
                else
                {
                    this.slots[channel][0].level = 0;
                    this.slots[channel][0].period = 0;
                    this.slots[channel][0].remaining = 0;
                }
            }

            slotType = status.getBasicThird(channel);
            if (this.slots[channel][1].type != slotType)
            {
                this.slots[channel][1].type = slotType;

                if (2 == slotType)
                {
                    this.slots[channel][1].level = 1;
                    this.slots[channel][1].period = 500;
                    this.slots[channel][1].remaining = -1;
                }
                else if (1 == slotType)
                {
                    this.slots[channel][1].level = 1;
                    this.slots[channel][1].period = 0;
                    this.slots[channel][1].remaining = 0;
                }
                else
                {
                    this.slots[channel][1].level = 0;
                    this.slots[channel][1].period = 0;
                    this.slots[channel][1].remaining = 0;
                }
            }

            // Pattern values 0 to 10 map to slots 2 to 12, and only the matching slot is lit, and
            // only when basic fourth is nonzero; a pattern outside 0 to 10 clears them all.
            int pattern = status.getBasicPattern(channel);
            for (int i = 0; i < 11; i++)
            {
                if (i + 0 == pattern)
                {
                    if (0 != status.getBasicFourth(channel))
                    {
                        this.slots[channel][i + 2].level = 1;
                    }
                    else
                    {
                        this.slots[channel][i + 2].level = 0;
                    }
                }
                else
                {
                    this.slots[channel][i + 2].level = 0;
                }
            }
        }

        this.publish();
    }
}
