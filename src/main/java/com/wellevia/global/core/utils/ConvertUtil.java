package com.wellevia.global.core.utils;
public class ConvertUtil {}
