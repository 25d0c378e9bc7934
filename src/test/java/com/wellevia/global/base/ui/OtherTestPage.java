package com.wellevia.global.base.ui;

/** A second page class for BaseActivityTest. */
public class OtherTestPage extends TestPage {
}
