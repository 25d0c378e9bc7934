package com.wellevia.global.core.update;
public class ResourceUpdateManager {}
