package com.fenreren.product;

/**
 * Logger of a product, at a given level.
 */
public class ProductLogger
{
        private final int level;

        public ProductLogger(int level)
        {
                this.level = level;
        }
}
