/*
 * Resolves resource ids by name and type in the context's own package at runtime; getIdentifier
 * returns 0 when no resource of that name and type exists, so a misspelled name gives 0 rather
 * than an exception.
 */
package app.download;

import android.content.Context;

public class ResourceLookup {
	
	public static int idRes(Context context,String name){
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
	
	public static int arrayRes(Context context,String name){
		return context.getResources().getIdentifier(name, "array", context.getPackageName());
	}
	
	public static int layoutRes(Context context,String name){
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
	
	public static int stringRes(Context context,String name){
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
	
	public static int drawableRes(Context context,String name){
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
	
}
