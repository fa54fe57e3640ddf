// Stand-in for Firebase's entry object (com.google.firebase:firebase-common), which Maven Central
// does not serve: only the name the app's Remote Config calls hang from.
package com.google.firebase

object Firebase
