package com.drarivo.aquarium;

/**
 * Would move the aquarium's fish; Main only constructs it.
 */
public class FishController {
}
