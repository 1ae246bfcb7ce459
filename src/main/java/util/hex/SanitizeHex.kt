package util.hex

/**
 * Drops the spaces, line breaks and prompt around an adapter's hex reply.
 */
fun String.sanitizeHex(): String = filterNot { it.isWhitespace() || it == '>' }
