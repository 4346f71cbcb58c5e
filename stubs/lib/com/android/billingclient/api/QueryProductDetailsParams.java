package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's QueryProductDetailsParams (see BillingClient): the products to look up. */
public final class QueryProductDetailsParams {
    public static final class Product {
        public static final class Builder {
            private String productId, productType;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            public Product build() {
                if (productId == null) throw new IllegalArgumentException("Product id must be provided.");
                return new Product();
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }
    }

    public static final class Builder {
        public Builder setProductList(List<Product> productList) {
            if (productList.isEmpty()) throw new IllegalArgumentException("Product list cannot be empty.");
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
