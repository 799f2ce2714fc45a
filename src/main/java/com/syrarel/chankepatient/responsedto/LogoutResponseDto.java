package com.syrarel.chankepatient.responsedto;

/**
 * Logout Response Dto
 */
public class LogoutResponseDto {
}
