// Stand-in für die Media-API der Siemens-Telefone (com.siemens.mp.media): kein Ton, nur was das Spiel aufruft.
package com.siemens.mp.media;

public class MediaException extends Exception {
}
