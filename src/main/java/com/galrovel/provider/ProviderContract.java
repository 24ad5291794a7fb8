/*
 * An empty final class with no fields or methods.
 */
package com.galrovel.provider;

public final class ProviderContract{
    

}
