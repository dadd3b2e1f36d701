/*
 * Wraps one private SharedPreferences file for SDK values, with typed getters and setters that
 * save through apply. Saved accounts live under one key as a JSON array of name/pwd objects:
 * getAccountsList parses it into Account objects, addAccount and removeAccount edit that list by
 * name, and saveAccounts writes the whole array back.
 */
package com.lordarel.gamessdk.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordarel.gamessdk.model.Account;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK本地存储：登录凭证、账号等
 */
public class ApplicationPrefUtils {

    private static final String PREF_NAME = "lssdk_pref";
    private static final String KEY_ACCOUNTS = "accounts";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPref(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // apply saves to disk in the background, but the next get in this process already sees the
        // new value.
        getPref(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPref(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getPref(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getPref(context).edit().remove(key).apply();
    }

    /**
     * 保存账号：同名账号只保留一个，最新的排在最后
     */
    public static void addAccount(Context context, Account account) {
        // A re-added name moves to the end with its new password, so [a, b] after adding a becomes
        // [b, a].
        ArrayList<Account> accounts = getAccountsList(context);
        removeByName(accounts, account.getName());
        accounts.add(account);
        saveAccounts(context, accounts);
    }

    /**
     * Matches by name only, so the given pwd is ignored; an unknown name leaves the list unchanged
     * but it is still rewritten.
     */
    public static void removeAccount(Context context, Account account) {
        ArrayList<Account> accounts = getAccountsList(context);
        removeByName(accounts, account.getName());
        saveAccounts(context, accounts);
    }

    public static ArrayList<Account> getAccountsList(Context context) {
        ArrayList<Account> accounts = new ArrayList<Account>();
        try {
            // A missing key parses as an empty array; bad JSON stops parsing, keeps the accounts
            // read so far and prints the error.
            JSONArray array = new JSONArray(getString(context, KEY_ACCOUNTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // optString turns a missing name or pwd into "".
                accounts.add(new Account(item.optString("name"), item.optString("pwd")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accounts;
    }

    private static void removeByName(ArrayList<Account> accounts, String name) {
        // Walking backwards means remove(i) never shifts an entry still to be checked, so every
        // duplicate of the name is removed.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).getName().equals(name)) {
                accounts.remove(i);
            }
        }
    }

    private static void saveAccounts(Context context, ArrayList<Account> accounts) {
        JSONArray array = new JSONArray();
        try {
            for (Account account : accounts) {
                array.put(new JSONObject().put("name", account.getName()).put("pwd", account.getPwd()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The array is saved even after a JSON error, holding the accounts added before it.
        setString(context, KEY_ACCOUNTS, array.toString());
    }
}
