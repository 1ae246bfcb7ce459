/*
 * Accepts a response only if its sanitized form is non-empty and holds nothing but uppercase hex
 * digits.
 */
package com.jalrirel.android.obdii.protocol

import util.hex.sanitizeHex

object ProtocolValidatingExpectHex : (String) -> Boolean
{
    override fun invoke(resp: String): Boolean
    {
        val sanitized = resp.sanitizeHex()
        return "^[0-9A-F]+$".toRegex().matches(sanitized)
    }
}
