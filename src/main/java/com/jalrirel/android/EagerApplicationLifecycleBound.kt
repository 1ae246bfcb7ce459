/*
 * Marker interface extending ApplicationLifecycleBound, adding no members.
 */
package com.jalrirel.android

interface EagerApplicationLifecycleBound : ApplicationLifecycleBound
