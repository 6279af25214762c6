/*
 * Declares an empty public class with no fields or methods.
 */
package STAM;

public class RadioDeviceModel 
{
}//RadioDeviceModel
