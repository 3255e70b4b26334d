package com.google.firebase.analytics;

/**
 * Stand-in for Firebase Analytics, which no registry here serves. The app only declares a field of
 * this type and never calls it, so the class has no members.
 */
public final class FirebaseAnalytics {
}
