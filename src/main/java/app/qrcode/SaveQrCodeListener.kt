/*
 * Marker type that lets QrCodeFragment be handed to SaveQrCodeTask.
 */
package app.qrcode

interface SaveQrCodeListener
