// Stand-in for QRGen's scheme.VCard, which the served QRGen core does not hold: it hands on to
// core's net.glxn.qrgen.core.vcard.VCard.
package net.glxn.qrgen.core.scheme

class VCard : net.glxn.qrgen.core.vcard.VCard()
