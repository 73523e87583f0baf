/*
 * Response envelope carrying a country list plus the inherited error fields.
 */
package com.vallerel.instab.model;

import java.util.ArrayList;

public class CountryWrapperDTO extends ErrorDTO implements DTO{
    public ArrayList<CountryDTO> countries;
}
