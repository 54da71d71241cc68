/*
 * Empty class with no fields or methods.
 */
package ru.ralreno.rm.fragments_rental;

public class FilterRentalFragment {
}
