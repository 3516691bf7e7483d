/*
 * Opens the app-private preferences file named by PREF_PATH and returns either the reader or a new
 * editor.
 */
package utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtility {

   public static String PREF_PATH = "au_shared_pref";

   /**
    * Each call returns a separate editor whose changes are saved only after apply or commit is
    * called on it.
    */
   public static SharedPreferences.Editor getEditor( Context context ) {

      return context.getSharedPreferences(PREF_PATH, Context.MODE_PRIVATE ).edit();
   }

   public static SharedPreferences getPrefs(Context context ) {

      return context.getSharedPreferences(PREF_PATH, Context.MODE_PRIVATE );
   }

}
