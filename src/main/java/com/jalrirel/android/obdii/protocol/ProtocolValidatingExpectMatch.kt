/*
 * Accepts a response only when the given regex matches the whole string, not just a substring.
 */
package com.jalrirel.android.obdii.protocol

class ProtocolValidatingExpectMatch(private val regex: Regex) : (String) -> Boolean
{
    override fun invoke(resp: String): Boolean
    {
        return regex.matches(resp)
    }
}
