package com.drarivo.aquarium;

/**
 * A fish of the aquarium scene; Main only declares it.
 */
public class Fish {
}
