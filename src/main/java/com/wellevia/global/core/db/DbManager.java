package com.wellevia.global.core.db;
public class DbManager {}
