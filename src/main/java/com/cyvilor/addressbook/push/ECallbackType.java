/*
 * Enumerates two callback kinds: push registration and push events.
 */
package com.cyvilor.addressbook.push;

enum ECallbackType
{
    PUSH_REGISTER,
    PUSH_EVENTS
}
