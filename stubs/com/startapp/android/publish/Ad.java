package com.startapp.android.publish;

/** Stand-in for the StartApp SDK, which no registry here serves: an ad. */
public class Ad {
}
