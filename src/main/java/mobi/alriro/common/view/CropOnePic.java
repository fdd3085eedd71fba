/*
 * Declares the empty public class CropOnePic, which has no members.
 */
package mobi.alriro.common.view;

public class CropOnePic {}
