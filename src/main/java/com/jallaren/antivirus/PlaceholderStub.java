/*
 * Empty package-private class with no fields or methods.
 */
package com.jallaren.antivirus;

class PlaceholderStub {
}
