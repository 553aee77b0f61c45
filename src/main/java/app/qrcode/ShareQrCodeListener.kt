/*
 * Marker type that lets QrCodeFragment be handed to ShareQrCodeTask.
 */
package app.qrcode

interface ShareQrCodeListener
