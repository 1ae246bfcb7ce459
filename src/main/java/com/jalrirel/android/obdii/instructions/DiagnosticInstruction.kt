/*
 * Declares an empty interface with no members, usable only as a marker type.
 */
package com.jalrirel.android.obdii.instructions

interface DiagnosticInstruction
