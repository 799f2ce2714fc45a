/*
 * Has no fields or methods; an instance carries no data, only its response type.
 */
package com.syrarel.chankepatient.responsedto;

public class ResetPwdResponseDto {
}
