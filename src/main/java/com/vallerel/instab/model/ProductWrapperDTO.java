/*
 * Response wrapper with fields for a product list and one product.
 */
package com.vallerel.instab.model;

import java.util.ArrayList;

public class ProductWrapperDTO extends ErrorDTO implements DTO {
    public ArrayList<ProductDTO> products;
    public ProductDTO product;

}
