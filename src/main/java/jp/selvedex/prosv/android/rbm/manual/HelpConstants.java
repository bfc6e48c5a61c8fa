/*
 * Constant tables for the help screens: two label string resource ids and a list of help page
 * locations.
 */
package jp.selvedex.prosv.android.rbm.manual;

import jp.selvedex.prosv.android.rekordbox.R;

public class HelpConstants {
	 public static final int[] labelResIds = {
 			R.string.rbms_manu_manual_label, 
 			R.string.rbms_manu_version_label,
	 };

 /**
  * Fourteen entries; three repeat the index page, and the last is an absolute web address rather
  * than a slash-prefixed path.
  */
 public static final String[] helpPagePaths = {
 	"/manual_index.html",
 	"/help_01.html",
 	"/help_02.html",
 	"/help_03.html",
 	"/help_04.html",
 	"/help_05.html",
 	"/help_06.html",
 	"/help_07.html",
 	"/help_08.html",
 	"/manual_index.html",
 	"/manual_index.html",
 	"/help_11.html",
 	"/help_12.html",
 	"http://product.example/",
 };
 
}
