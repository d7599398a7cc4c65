/*
 * Declares a class with no fields, methods or superclass.
 */
package com.dorlavo.cr_land.android.view;

public class CitySelectActivity
{
}
