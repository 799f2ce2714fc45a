/*
 * Holds a token, an identity card number, a name and a list of identity card pictures for one
 * request. addIdentityCardPic appends to the list, and setIdentityCardPic replaces it. toMap
 * flattens the non-null fields into an IdentityHashMap so the pictures can repeat one key.
 */
package com.syrarel.chankepatient.requestdto;

import com.syrarel.chankelibrary.net.RequestDto;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class CompIdCardInfoRequestDto implements RequestDto {

	private String token;

	private String identityCard;

	private String name;

	private List<String> identityCardPic = new ArrayList<String>();

	public String getToken() {
		return token;
	}

	public CompIdCardInfoRequestDto setToken(String token) {
		this.token = token;
		return this;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public CompIdCardInfoRequestDto setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
		return this;
	}

	public String getName() {
		return name;
	}

	public CompIdCardInfoRequestDto setName(String name) {
		this.name = name;
		return this;
	}

	public List<String> getIdentityCardPic() {
		return identityCardPic;
	}

	public CompIdCardInfoRequestDto setIdentityCardPic(List<String> identityCardPic) {
		this.identityCardPic = identityCardPic;
		return this;
	}

	public void addIdentityCardPic(String pic) {
		this.identityCardPic.add(pic);
	}

	@Override
	public Map<String, String> toMap() {
		// Keys are compared by reference, so the plain field keys stay single while the picture
		// keys below may repeat.
		Map<String, String> map = new IdentityHashMap<String, String>();
		if (this.getToken() != null) {
			map.put("token", this.getToken());
		}
		if (this.getIdentityCard() != null) {
			map.put("identityCard", this.getIdentityCard());
		}
		if (this.getName() != null) {
			map.put("name", this.getName());
		}

		if (this.getIdentityCardPic() != null) {
			for (String entry : this.getIdentityCardPic()) {
				// Each picture gets a freshly made "identityCardPic[]" key, so three pictures give
				// three entries. A null list adds none.
				map.put(new String("identityCardPic[]"), entry);
			}
		}

		return map;
	}
}
