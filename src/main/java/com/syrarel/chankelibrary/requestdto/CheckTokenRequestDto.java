/*
 * Builds the form body of the token check: one "token" field when a token was set, otherwise no
 * fields.
 */
package com.syrarel.chankelibrary.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.HashMap;
import java.util.Map;

/** Body of ConfigURL.APICOMMONUTILS_CHECKTOKEN. */
public class CheckTokenRequestDto implements RequestDto {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        // With no token set the map stays empty, so the request carries no token field at all
        // rather than an empty one.
        if (token != null) {
            map.put("token", token);
        }
        return map;
    }
}
