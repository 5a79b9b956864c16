/*
 * A generic callback passing five values of caller-chosen types together.
 */
package com.norratra.logocreator.logomodul;

public interface ItemCallback<A, B, C, D, E> {

    void onItemSelected(A a, B b, C c, D d, E e);
}
