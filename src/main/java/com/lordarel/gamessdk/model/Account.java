/*
 * Holds one saved login's name and password as plain public fields, which ApplicationPrefUtils
 * stores as JSON.
 */
package com.lordarel.gamessdk.model;

/**
 * 本地保存的登录账号
 */
public class Account {
    public String name;
    public String pwd;

    public Account(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }
}
