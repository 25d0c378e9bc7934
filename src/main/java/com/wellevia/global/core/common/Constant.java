package com.wellevia.global.core.common;
public class Constant {}
