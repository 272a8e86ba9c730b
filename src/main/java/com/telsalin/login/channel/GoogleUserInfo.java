/*
 * Empty class with no fields or methods, so only the default constructor exists.
 */
package com.telsalin.login.channel;

public class GoogleUserInfo
{
}
