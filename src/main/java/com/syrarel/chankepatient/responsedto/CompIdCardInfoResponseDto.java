/*
 * Declares no fields or methods; an instance carries no data beyond its type.
 */
package com.syrarel.chankepatient.responsedto;

public class CompIdCardInfoResponseDto {
}
