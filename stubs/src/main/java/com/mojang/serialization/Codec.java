// Stand-in for DataFixerUpper's Codec: turns a value into plain Java data and back.
package com.mojang.serialization;

public interface Codec<A> {
    Object encodeStart(A value);

    A parse(Object data);
}
