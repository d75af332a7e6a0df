/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenrevo.welcome.service.gcm;

public class RegistrationManager {
}
