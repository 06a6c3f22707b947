/*
 * Stand-in for the unserved recyclerviewfastscroll library: the title an adapter gives a position
 * for the fast-scroll bubble.
 */
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
