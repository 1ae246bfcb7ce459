/*
 * Accepts any response containing OK anywhere in it, case-sensitively, so surrounding text still
 * passes.
 */
package com.jalrirel.android.obdii.protocol

object ProtocolValidatingExpectOK : (String) -> Boolean
{
    override fun invoke(resp: String): Boolean
    {
        return resp.contains("OK")
    }

}
