package utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtility {

   /**
    * Every caller reads and writes this one private file, so changing the name makes previously
    * stored values unreachable.
    */
   public static String PREF_PATH = "au_shared_pref";

   /**
    * Each call returns a fresh editor; changes persist only after the caller commits or applies
    * it.
    */
   public static SharedPreferences.Editor getEditor( Context context ) {

      SharedPreferences prefs = context.getSharedPreferences(PREF_PATH, Context.MODE_PRIVATE );
      SharedPreferences.Editor editor = prefs.edit();

      return editor;
   }

   public static SharedPreferences getPrefs(Context context ) {

      SharedPreferences prefs = context.getSharedPreferences(PREF_PATH, Context.MODE_PRIVATE );

      return prefs;
   }

}
