/*
 * Wraps one private SharedPreferences file, named at construction, with put, get, delete and clear
 * helpers. Each write opens an editor and commits it with apply, which updates memory at once and
 * writes to disk in the background.
 */
package com.telvotec.x3dgame.utillites;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    private SharedPreferences sharedPreferences;

    public PreferenceManager (String fileName,Context context){
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
    public void putBoolean(String key,Boolean value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key,value);
        editor.apply();
    }
    /**
     * Returns false both when the key is missing and when false was stored, so callers cannot tell
     * the two apart.
     */
    public Boolean getBoolean(String key){
        return sharedPreferences.getBoolean(key,false);
    };
    public void putString(String key,String value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value);
        editor.apply();
    }
    public String getString(String key){
        return sharedPreferences.getString(key,null);
    }
    public void deleteKey(String key){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
    public void clearPreferences(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
