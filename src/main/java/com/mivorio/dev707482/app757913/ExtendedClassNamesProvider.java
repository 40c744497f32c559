/*
 * Subtype of ClassNamesProvider that adds no methods of its own.
 */
package com.mivorio.dev707482.app757913;

public interface ExtendedClassNamesProvider extends ClassNamesProvider {
    
}
