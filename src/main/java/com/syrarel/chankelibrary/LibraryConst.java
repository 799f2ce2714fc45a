package com.syrarel.chankelibrary;

/**
 * Constants shared by the library and the apps (the app's constants interface extends it).
 * It declares no fields so the app's own names (userInfo, UNREAD_MESSAGE...) stay unambiguous.
 */
public interface LibraryConst {
}
