/*
 * Declares an empty model class with no properties or behavior.
 */
package com.alrorel.nowatermark.models.instawithlogin

class ModelInstaWithLogin
