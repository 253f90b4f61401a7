// Stand-in for com.caverock.androidsvg.SVGParseException (see SVG): the raw SVG could not be read.
package com.caverock.androidsvg;

public class SVGParseException extends Exception {
    public SVGParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
