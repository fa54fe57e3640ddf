package com.app.miinapp;

public final class R { }
