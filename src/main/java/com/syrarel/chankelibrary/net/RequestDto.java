package com.syrarel.chankelibrary.net;

import java.util.Map;

/** A request: every entry of the map is sent as a form field (keys may repeat). */
public interface RequestDto {
    Map<String, String> toMap();
}
